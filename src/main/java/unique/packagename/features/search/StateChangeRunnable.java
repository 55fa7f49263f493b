/*
 * Defers one UserAddStateHandler.setState call so that postState can run it later on the
 * activity's UI handler.
 */
package unique.packagename.features.search;

final class StateChangeRunnable implements Runnable
{
	final UserAddStateHandler stateHandler;
	final int state;

	StateChangeRunnable(UserAddStateHandler stateHandler, int state)
	{
		this.stateHandler = stateHandler;
		this.state = state;
	}

	@Override
	public final void run()
	{
		stateHandler.setState(state);
	}
}
