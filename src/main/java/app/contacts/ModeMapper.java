package app.contacts;

import cache.JsPromptOutcome;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import outcome.BoxedResult;

// Mode 0 negates the delegate's result, mode 1 turns a null string into "", any other mode wraps the value for the delegate
public final class ModeMapper implements Function1 {

	public final int mode;
	public final Function1 delegate;

	public ModeMapper(final Function1 delegate, final int mode) {
		this.mode = mode;
		this.delegate = delegate;
	}

	@Override
	public Object invoke(final Object value) {
		switch (this.mode) {
			case 0:
				return !Intrinsics.areEqual(this.delegate.invoke(value), true);

			case 1:
				final String it = (String) this.delegate.invoke(value);
				// A null result becomes "" so that callers always get a non-null string.
				return (it != null) ? it : "";

			default:
				final BoxedResult entry = (BoxedResult) value;
				final JsPromptOutcome accessor = new JsPromptOutcome(entry.value);
				this.delegate.invoke(accessor);
				// This returns Unit.INSTANCE whatever the delegate returns.
				return Unit.INSTANCE;
		}
	}
}
