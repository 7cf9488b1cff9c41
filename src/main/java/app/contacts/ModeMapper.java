package app.contacts;

import Q2.K_2;
import kotlin.jvm.internal.Intrinsics;

// Mode 0 negates the delegate's result, mode 1 turns a null string into "", any other mode wraps the value for the delegate
public final class ModeMapper implements e3.l_2 {

	public final int mode;
	public final e3.l_2 delegate;

	public ModeMapper(final e3.l_2 delegate, final int mode) {
		this.mode = mode;
		this.delegate = delegate;
	}

	@Override
	public Object h(final Object value) {
		switch (this.mode) {
			case 0:
				return !Intrinsics.areEqual(this.delegate.h(value), true);

			case 1:
				final String it = (String) this.delegate.h(value);
				// A null result becomes "" so that callers always get a non-null string.
				return (it != null) ? it : "";

			default:
				final S2.e_2 entry = (S2.e_2) value;
				final K_2 accessor = new K_2(entry.j);
				this.delegate.h(accessor);
				// This returns S2.i_2.a whatever the delegate returns.
				return S2.i_2.a;
		}
	}
}
