/*
 * Checks a CharSequence's length against the StringOf bounds, then its full text against the
 * pattern, returning the first failure.
 */
package jp.ac.renvarix.hcp.shared.validation;

class StringOfAspect extends ValidationAspect<CharSequence> {

    /** 最小文字数 **/
    public Integer min;

    /** 最大文字数 **/
    public Integer max;

    /** 正規表現 **/
    public String regex;

    public StringOfAspect(StringOf annotation){
        this.min = annotation.min();
        this.max = annotation.max();
        this.regex = annotation.regex();
        // The empty default from the annotation is turned into null so validate skips pattern
        // matching.
        if (this.regex.length() == 0) {
            this.regex = null;
        }
    }

    @Override
    protected Class<?> getType() {
        return StringOf.class;
    }

    @Override
    public Class<CharSequence> getTargetType() {
        return CharSequence.class;
    }

    @Override
    public Validator.Result validate(CharSequence arg) {
        // length counts UTF-16 chars, so a character outside the BMP counts as 2.
        int length = arg.length();
        if (this.min != null && length < this.min) {
            return ng("min", this.min);
        }
        if (this.max != null && length > this.max) {
            return ng("max", this.max);
        }
        if (this.regex != null) {
            // String.matches needs the whole value to match: "abc" fails regex "b" but passes
            // ".*b.*".
            String value = (arg instanceof String ? (String)arg : arg.toString());
            if (!value.matches(this.regex)) {
                return ng("regex", this.regex);
            }
        }

        return ok();
    }
}
