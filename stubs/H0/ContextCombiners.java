// Stand-in for the coroutine-context fold step under a renamed name: kind 10 adds the element to the accumulated context.
package H0;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ContextCombiners implements Function2<CoroutineContext, CoroutineContext.Element, CoroutineContext> {
    public final int kind;

    public ContextCombiners(int kind) {
        this.kind = kind;
    }

    @Override
    public CoroutineContext invoke(CoroutineContext acc, CoroutineContext.Element element) {
        return acc.plus(element);
    }
}
