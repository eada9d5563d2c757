/*
 * Creates, counts and removes the plugin's markers on a single file, one marker per detection
 * result. All three methods use the same marker type with exact type matching and depth zero, so
 * they touch only that file's own markers of this type.
 */
package badname.detector.marker;

import badname.common.Activator;
import badname.detector.ast.model.ResultModel;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * 误命名标记：插件自己的标记类型（plugin.xml），显示在问题视图和编辑器标尺中。
 */
public class MarkerFactory {

	/**
	 * This type id has to match the marker type that the plugin declares, or createMarker and
	 * findMarkers will not refer to the same markers.
	 */
	public static final String MARKER = Activator.PLUGIN_ID + ".badnameMarker";
	public static final String RESULT_TYPE = "resultType";
	public static final String PROJECT_NAME = "projectName";

	/**
	 * A warning on the result's characters, with the suggestion in its message.
	 */
	public static void addMarker(IFile file, ResultModel result, String projectName) {
		try {
			IMarker marker = file.createMarker(MARKER);
			marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_WARNING);
			marker.setAttribute(IMarker.MESSAGE, "Misnamed: " + result.expression + ", suggestion: " + result.suggestion);
			marker.setAttribute(IMarker.CHAR_START, result.position);
			// The end offset is exclusive: a result at 120 of length 21 covers characters 120 to
			// 140.
			marker.setAttribute(IMarker.CHAR_END, result.position + result.length);
			// The result type is stored on the marker so that getMarkerCount can tell assignments
			// from method calls later.
			marker.setAttribute(RESULT_TYPE, result.type);
			marker.setAttribute(PROJECT_NAME, projectName);
		} catch (CoreException e) {
			// A failure is printed and leaves no marker, or only part of one.
			e.printStackTrace();
		}
	}

	/**
	 * The file's markers counted as {assignment results, method results}.
	 */
	public static int[] getMarkerCount(IFile file) {
		int[] count = new int[2];
		try {
			// Passing false matches this exact type and not its subtypes.
			for (IMarker marker : file.findMarkers(MARKER, false, IResource.DEPTH_ZERO)) {
				// A marker without the type attribute is counted as a method result.
				if (marker.getAttribute(RESULT_TYPE, ResultModel.RESULT_TYPE_METHOD) == ResultModel.RESULT_TYPE_ASSIGNMENT) {
					count[0]++;
				} else {
					count[1]++;
				}
			}
		} catch (CoreException e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Removes every marker of this type from the file itself, as a run does before adding fresh
	 * ones.
	 */
	public static void removeMarkers(IFile file) {
		try {
			file.deleteMarkers(MARKER, false, IResource.DEPTH_ZERO);
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}
}
