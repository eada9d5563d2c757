/*
 * Holds one process-wide shared state object: the auto-detection toggle and a PluginResult of
 * per-project counts. Clears and count updates are forwarded to that PluginResult, which is loaded
 * from and saved to badname.xml under the workspace location.
 */
package badname.common.global;

import badname.common.result.PluginResult;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;

public class Context {
	
	private static final Context CONTEXT = new Context();
	
	public boolean autoDetection = false;
	public PluginResult pluginResult = null;
	
	public int count = 0;
	
	public static Context sharedContext() {
		return CONTEXT;
	}
	
	public Context() {
		pluginResult = new PluginResult();
	}
	
	public void clearProject(String projectName) {
		pluginResult.clearProject(projectName);
	}
	
	public void addCount(String projectName, int countType, int count) {
		pluginResult.addCount(projectName, countType, count);
	}
	
	public void readResults() {
		// readResults and saveResults build the same path, so readResults loads what saveResults
		// wrote.
		IPath path = Platform.getLocation().append("badname.xml");
		pluginResult.read(path.toOSString());
	}
	
	public void saveResults() {
		IPath path = Platform.getLocation().append("badname.xml");
		pluginResult.save(path.toOSString());
	}
	
}
