// Stand-in for DataFixerUpper's Codec: turns a value into plain data (here NBT elements) and back.
package com.mojang.serialization;

import java.util.function.Function;

public interface Codec<A> {
    /** Encodes {@code value} into its data form (the stand-ins use NBT elements). */
    Object encode(A value);

    /** Decodes a value from the data form written by {@link #encode}. */
    A decode(Object data);

    /**
     * Unlike DataFixerUpper, this takes no DynamicOps and returns no DataResult.
     */
    static <A> Codec<A> of(Function<? super A, Object> encoder, Function<Object, ? extends A> decoder) {
        return new Codec<>() {
            @Override
            public Object encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(Object data) {
                return decoder.apply(data);
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return of(value -> self.encode(from.apply(value)), data -> to.apply(self.decode(data)));
    }
}
