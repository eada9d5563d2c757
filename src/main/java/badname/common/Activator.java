/*
 * Ties the shared result store to the plugin lifecycle: start registers this instance for
 * getDefault and loads stored results through Context, and stop clears the instance and then saves
 * results after the superclass has stopped.
 */
package badname.common;

import badname.common.global.Context;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "argumentAnalyze"; //$NON-NLS-1$

	// The shared instance
	private static Activator plugin;

	public Activator() {
		
	}
	
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		Context gContext = Context.sharedContext();
		gContext.readResults();
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
		Context gContext = Context.sharedContext();
		gContext.saveResults();
	}

	
	public static Activator getDefault() {
		return plugin;
	}

}
