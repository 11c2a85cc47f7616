/*
 * Checks an object of a @Validate class: each declared field's value goes through Validator with
 * that field's annotations, then each @ValidateMethod method is called, and the same is repeated
 * up the superclass chain while classes stay annotated. The first failure ends the walk.
 */
package jp.ac.renvarix.hcp.shared.validation;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

class ValidateAspect extends ValidationAspect<Object> {

    @Override
    protected Class<?> getType() {
        return Validate.class;
    }

    @Override
    public Class<Object> getTargetType() {
        return Object.class;
    }

    @Override
    public Validator.Result validate(Object arg) {
        Class<?> type = arg.getClass();
        Validate v = type.getAnnotation(Validate.class);
        // Validate is @Inherited, so a subclass of an annotated class enters the loop even without
        // its own annotation; an unannotated runtime class passes at once.
        while (v != null) {
            Field[] fields = type.getDeclaredFields();
            Validator.Result result = null;
            // getDeclaredFields has no fixed order, so which of several failing fields gets
            // reported is not fixed.
            for (Field field : fields) {
                Annotation[] anns = field.getDeclaredAnnotations();
                field.setAccessible(true);
                try {
                    result = Validator.validateAnnotatedValue(field.get(arg), anns);
                } catch (IllegalAccessException e) {
                    throw new InternalError(String.format("Access to %s in %s is rejected.", field.getName(), arg.getClass().getName()));
                }
                if (result != null) {
                    return result;
                }
            }

            Method[] methods = type.getDeclaredMethods();
            boolean status = true;
            for (Method method : methods) {
                ValidateMethod vm = method.getAnnotation(ValidateMethod.class);
                // Only methods returning primitive boolean are called, with no arguments; a thrown
                // exception counts as false.
                if (vm != null && method.getReturnType() == boolean.class) {
                    try {
                        method.setAccessible(true);
                        status = (Boolean)method.invoke(arg);
                    } catch (Exception e) {
                        status = false;
                    }
                    if (!status) {
                        return new Validator.Result(ValidateMethod.class, method.getName(), new Object[0]);
                    }
                }
            }
            type = type.getSuperclass();
            v = type.getAnnotation(Validate.class);
        }

        return null;
    }
}
