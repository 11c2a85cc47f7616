/*
 * Fails a value only when it is null. Overriding checkNull to return true is what lets null reach
 * validate, since other aspects skip null values.
 */
package jp.ac.renvarix.hcp.shared.validation;

class RequiredAspect extends ValidationAspect<Object> {
    @Override
    protected Class<?> getType() {
        return Required.class;
    }

    @Override
    public Class<Object> getTargetType() {
        return Object.class;
    }

    @Override
    protected boolean checkNull() {
        return true;
    }

    @Override
    public Validator.Result validate(Object arg) {
        if (arg == null) {
            return ng(null);
        }

        return ok();
    }
}
