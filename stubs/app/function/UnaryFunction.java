// Stand-in for Kotlin's Function1 under a renamed name: invoke is called buildOperation.
package app.function;

import kotlin.jvm.functions.Function1;

public interface UnaryFunction extends Function1 {

    Object buildOperation(Object value);

    @Override
    default Object invoke(Object value) {
        return buildOperation(value);
    }
}
