/*
 * Copies the NumberOf bounds and checks a Number against them, integer bounds first and then real
 * bounds, returning the first failure.
 */
package jp.ac.renvarix.hcp.shared.validation;

class NumberOfAspect extends ValidationAspect<Number> {

    /* 整数の場合の最小値 */
    public Integer min;

    /* 整数の場合の最大値 */
    public Integer max;

    /* 実数の場合の最小値 */
    public Double rmin;

    /* 実数の場合の最大値 */
    public Double rmax;

    public NumberOfAspect(NumberOf annotation){
        this.min = annotation.min();
        this.max = annotation.max();
        this.rmin = annotation.rmin();
        this.rmax = annotation.rmax();
    }

    @Override
    protected Class<?> getType() {
        return NumberOf.class;
    }

    @Override
    public Class<Number> getTargetType() {
        return Number.class;
    }

    @Override
    public Validator.Result validate(Number arg) {
        // longValue truncates, so 2.9 is checked against min and max as 2; rmin and rmax see the
        // exact double.
        long iValue = arg.longValue();
        // Truncation is toward zero, so -0.5 passes min 0 here; only an rmin of 0 would catch it.
        if (this.min != null && iValue < this.min) {
            return ng("min", this.min);
        }
        if (this.max != null && iValue > this.max) {
            return ng("max", this.max);
        }

        double dValue = arg.doubleValue();
        // Real failures reuse the keys min and max, so the Double bound in args is what tells them
        // apart from the Integer ones.
        if (this.rmin != null && dValue < this.rmin) {
            return ng("min", this.rmin);
        }
        if (this.rmax != null && dValue > this.rmax) {
            return ng("max", this.rmax);
        }

        return ok();
    }
}
