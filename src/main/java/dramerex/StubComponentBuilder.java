/*
 * Fulfils the ValueFactory interface for one AppComponent and holds a set of public provider and
 * flag fields. Each interface method throws NullPointerException as soon as it is called; none of
 * them reads those fields. A caller must never reach any of them.
 */
package dramerex;

import app.core.AdRequestHolder;
import app.core.AdRequestParams;
import app.core.ValueFactory;
import app.core.ValueProvider;

public final class StubComponentBuilder implements ValueFactory {

	public final AppComponent appComponent;
	public Boolean primaryFlag;
	public ValueProvider inputProvider;
	public ValueProvider configProvider;
	public AdFormat2 adFormat2;
	public ValueProvider sourceProvider;
	public Integer integerValue;
	public Boolean secondaryFlag;
	public ValueProvider outputProvider;

	public StubComponentBuilder(AppComponent appComponent) {
		this.appComponent = appComponent;
	}

	@Override
	public final Object withFlag(boolean value) {
		// The flag argument is ignored; the call throws before anything is stored.
		throw new NullPointerException();
	}

	@Override
	public final Object create(AdRequestParams env) throws NullPointerException {
		throw new NullPointerException();
	}

	@Override
	public final Object create(AdRequestHolder scope) throws NullPointerException {
		throw new NullPointerException();
	}

	@Override
	public final Object getOrNull() {
		throw new NullPointerException();
	}

	@Override
	public final Object createDefault() {
		throw new NullPointerException();
	}
}
