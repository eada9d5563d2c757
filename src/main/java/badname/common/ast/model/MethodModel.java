/*
 * Turns a method binding into a candidate that is named by the method, typed by its return type
 * and generated as a call.
 */
package badname.common.ast.model;

import org.eclipse.jdt.core.dom.IMethodBinding;

/**
 * A method as a candidate: its name, and its return type as the candidate's type.
 */
public class MethodModel extends CandidateModel {

	public MethodModel(IMethodBinding mb) {
		name = mb.getName();
		typeBinding = mb.getReturnType();
		isMethod = true;
	}
}
