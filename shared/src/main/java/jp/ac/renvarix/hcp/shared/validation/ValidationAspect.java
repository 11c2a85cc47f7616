/*
 * Base of each annotation's check: Validator calls _validate, which casts the value and skips null
 * unless checkNull is true.
 */
package jp.ac.renvarix.hcp.shared.validation;

public abstract class ValidationAspect<T> {

    protected abstract Class<?> getType();

    public abstract Class<?> getTargetType();

    protected T cast(Object arg) {
        return (T)arg;
    }

    protected boolean checkNull() {
        return false;
    }

    protected boolean checkSet() {
        return false;
    }

    public abstract Validator.Result validate(T arg);

    /**
     * null means valid; ng builds a Result naming the annotation class from getType, a key and its
     * bounds.
     */
    protected Validator.Result ok() {
        return null;
    }

    protected Validator.Result ng(String method, Object... args) {
        return new Validator.Result(this.getType(), method, args);
    }

    protected final Validator.Result _validate(Object arg) {
        T value = cast(arg);
        if (value == null && !checkNull()) {
            return null;
        } else {
            return validate(value);
        }
    }
}
