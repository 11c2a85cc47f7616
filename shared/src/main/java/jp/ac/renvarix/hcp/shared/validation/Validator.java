/*
 * Runs annotation-driven checks on method arguments or on one annotated value: getAspect maps each
 * recognised annotation to a fresh aspect, iterableValidate applies it to the value or to each
 * element of an array or Iterable, and validate skips values whose class the aspect does not
 * target. A null Result means the value passed.
 */
package jp.ac.renvarix.hcp.shared.validation;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Validator {

    /**
     * Describes one failure: the annotation class, a key such as min, max or regex (null for
     * Required, the method name for ValidateMethod), and the bound values.
     */
    public static class Result {

        public Class<?> type;
        public String method;
        public Object[] args;

        public Result(Class<?> type, String method, Object[] args) {
            this.type = type;
            this.method = method;
            this.args = args;
        }
    }

    public static Result[] validateArgs(Method method, Object[] args) throws Throwable {
        Annotation[][] methodAnnotations = method.getParameterAnnotations();
        int argc = methodAnnotations.length;
        // One entry per declared parameter, null where it passed; args must be at least that long.
        Result[] results = new Result[argc];

        for (int i = 0; i < argc; i++) {
            Annotation[] argAnnotations = methodAnnotations[i];
            results[i] = validateAnnotatedValue(args[i], argAnnotations);
        }

        return results;
    }

    public static Result validateAnnotatedValue(Object value, Annotation[] annotations) {
        int annc = annotations.length;
        List<ValidationAspect<?>> aspects = new ArrayList<ValidationAspect<?>>();
        for (int j = 0; j < annc; j++) {
            ValidationAspect<?> tmpAspect = getAspect(annotations[j]);
            if (tmpAspect != null) {
                aspects.add(tmpAspect);
            }
        }

        // Aspects run in annotation order and the first failure is returned, so later annotations
        // go unchecked.
        for (ValidationAspect<?> aspect : aspects) {
            Result ret = iterableValidate(value, aspect);
            if (ret != null) {
                return ret;
            }
        }

        return null;
    }

    private static ValidationAspect<?> getAspect(Annotation ann) {

        if (ann instanceof Required) {
            return new RequiredAspect();

        } else if (ann instanceof Size) {
            return new SizeAspect((Size)ann);

        } else if (ann instanceof StringOf) {
            return new StringOfAspect((StringOf)ann);

        } else if (ann instanceof NumberOf) {
            return new NumberOfAspect((NumberOf)ann);

        } else if (ann instanceof Validate) {
            return new ValidateAspect();
        }

        return null;
    }

    private static <T> Result iterableValidate(Object arg, ValidationAspect<T> aspect) {

        if (arg == null) {
            // Null reaches an aspect only when it checks null, as Required does.
            return aspect.checkNull() ? validate(arg, aspect) : null;

        } else if (arg.getClass().isArray() && !aspect.checkSet()) {
            // Unless the aspect checks sets, each element is checked alone: @Required String[]
            // {"a", null} fails on the second element.
            int l = Array.getLength(arg);
            Result result = null;
            for (int i = 0; i < l; i++) {
                if ((result = validate(Array.get(arg, i), aspect)) != null) {
                    return result;
                }
            }

            return null;
        } else if (arg instanceof Iterable && !aspect.checkSet()) {
            Iterable<?> it = Iterable.class.cast(arg);
            Result result = null;
            for (Object obj : it) {
                if ((result = validate(obj, aspect)) != null) {
                    return result;
                }
            }
            return null;

        } else {
            return validate(arg, aspect);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> Result validate(Object arg, ValidationAspect<T> aspect) {
        Class<?> type = aspect.getTargetType();

        if (arg == null) {
            return aspect._validate(arg);

        } else if (type.isAssignableFrom(arg.getClass())) {
            return aspect._validate(arg);
        }

        // Reached when the value's class is not the target type, so @StringOf on an Integer passes
        // silently.
        return null;
    }
}
