/*
 * Checks how many elements an array, Collection or Iterable holds against the Size bounds. cast
 * turns each of these into a Collection so validate can read size(); any other value becomes null
 * and passes.
 */
package jp.ac.renvarix.hcp.shared.validation;

import java.lang.reflect.Array;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

class SizeAspect extends ValidationAspect<Collection<? extends Object>> {

    /** 最小サイズ **/
    private int min;

    /** 最大サイズ **/
    private int max;

    public SizeAspect(Size size){
        this.min = size.min();
        this.max = size.max();
    }

    @Override
    protected Class<?> getType() {
        return Size.class;
    }

    @Override
    public Class<?> getTargetType() {
        return Object.class;
    }

    /**
     * Returning true keeps Validator from iterating the container and checking each element by
     * itself.
     */
    @Override
    protected boolean checkSet() {
        return true;
    }

    @Override
    public Collection<? extends Object> cast(Object arg) {
        Class<?> type = arg.getClass();
        // Arrays, primitive ones included, are copied element by element into a list, boxing
        // values through Array.get; an int[] of 3 with max 2 yields ng("max", 2).
        if (type.isArray()) {
            int length = Array.getLength(arg);
            List<Object> array = new ArrayList<Object>();
            for (int i = 0; i < length; i++) {
                array.add(Array.get(arg, i));
            }

            return array;
        } else if (arg instanceof Collection) {
            return (Collection<?>) arg;
        } else if (arg instanceof Iterable<?>) {
            final Iterable<Object> it = (Iterable<Object>) arg;
            // Plain Iterables are wrapped; size walks a fresh iterator on its first call and
            // caches the count.
            return new AbstractCollection<Object>() {
                private int size = -1;

                @Override
                public Iterator<Object> iterator() {
                    return it.iterator();
                }

                @Override
                public int size() {
                    if (this.size < 0) {
                        this.size = 0;
                        Iterator<Object> itr = it.iterator();
                        while (itr.hasNext()) {
                            this.size++;
                            itr.next();
                        }
                    }

                    return this.size;
                }
            };
        } else {
            return null;
        }
    }

    @Override
    public Validator.Result validate(Collection<? extends Object> arg) {
        // Both bounds are inclusive: a size equal to min or max passes.
        if (arg.size() < this.min) {
            return ng("min", this.min);
        } else if (arg.size() > this.max) {
            return ng("max", this.max);
        }

        return ok();
    }
}
