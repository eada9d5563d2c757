/*
 * Turns calls, constructor uses and declarations into lists of VariableModel. Parameters come from
 * the resolved binding, taking names from the Java model and types from the binding, while
 * arguments come from each argument expression. Argument lists keep the same positions as the
 * source, and replaceArgument swaps one argument in place in the live AST list.
 */
package badname.common.ast.util;

import badname.common.ast.model.VariableModel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.jdt.core.dom.ConstructorInvocation;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;

public class MethodUtil {

	public static List<VariableModel> getParameters(MethodInvocation mi) {
		return getParameters(mi.resolveMethodBinding());
	}

	public static List<VariableModel> getParameters(ConstructorInvocation ci) {
		return getParameters(ci.resolveConstructorBinding());
	}

	public static List<VariableModel> getParameters(ClassInstanceCreation cc) {
		return getParameters(cc.resolveConstructorBinding());
	}

	public static List<VariableModel> getParameters(MethodDeclaration md) {
		// Whichever branch runs, the returned list comes from the binding-based overload, which
		// yields an empty list when the binding is null.
		if(md.resolveBinding() == null) {
			List<SingleVariableDeclaration> parameters = md.parameters();
			List<VariableModel> parametersModel = new ArrayList<VariableModel>();
			for (SingleVariableDeclaration parameter : parameters) {
				if (parameter.resolveBinding() == null) {
					continue;
				}
				VariableModel variableModel = new VariableModel(parameter.resolveBinding());
				parametersModel.add(variableModel);
			}
		}
		return getParameters(md.resolveBinding());
	}

	/**
	 * Return the arguments of a method invocation.
	 * @param mi
	 */
	public static List<VariableModel> getArguments(MethodInvocation mi) {
		// One model is added per argument, whatever its kind, so index k of the result always
		// matches argument k.
		List<Expression> arguments = mi.arguments();
		List<VariableModel> argumentModels = new ArrayList<VariableModel>();
		for (Expression argument : arguments) {
			VariableModel variableModel = new VariableModel(argument);
			// A `this` argument is renamed to the simple name of the class declaring the invoked
			// method and flagged as a class name; unresolved bindings leave it as "this".
			if (variableModel != null && variableModel.name != null && variableModel.name.equals("this")
					&& mi.resolveMethodBinding() != null
					&& mi.resolveMethodBinding().getDeclaringClass() != null) {
				variableModel.name = mi.resolveMethodBinding().getDeclaringClass().getName();
				variableModel.isClassName = true;
			}
			// Models of argument-free `toString()` or `trim()` calls lose their name but stay in
			// the list, so positions are kept; in `f(s.trim())` the name "trim" becomes null.
			if (variableModel != null && variableModel.name != null
					&& (variableModel.name.equals("toString") || variableModel.name.equals("trim"))) {
				variableModel.name = null;
			}
			argumentModels.add(variableModel);
		}
		return argumentModels;
	}

	public static List<VariableModel> getArguments(ClassInstanceCreation cc) {
		List<Expression> arguments = cc.arguments();
		List<VariableModel> argumentModels = new ArrayList<VariableModel>();
		for (Expression argument : arguments) {
			VariableModel variableModel = new VariableModel(argument);
			if (variableModel != null && variableModel.name != null && variableModel.name.equals("this")
					&& cc.resolveConstructorBinding() != null
					&& cc.resolveConstructorBinding().getDeclaringClass() != null) {
				variableModel.name = cc.resolveConstructorBinding().getDeclaringClass().getName();
				variableModel.isClassName = true;
			}
			if (variableModel != null && variableModel.name != null
					&& (variableModel.name.equals("toString") || variableModel.name.equals("trim"))) {
				variableModel.name = null;
			}
			argumentModels.add(variableModel);
		}
		return argumentModels;
	}

	private static List<VariableModel> getParameters(IMethodBinding mb) {
		List<VariableModel> parameters = new ArrayList<VariableModel>();
		if (mb == null) {
			return parameters;
		}
		// Parameter names need a Java element; a binding with no element gives an empty list.
		IMethod method = (IMethod) mb.getJavaElement();
		if (method == null) {
			return parameters;
		}
		String[] parameterNames = null;
		try {
			parameterNames = method.getParameterNames();
		} catch (JavaModelException e) {
			e.printStackTrace();
			return parameters;
		}
		if (parameterNames == null || parameterNames.length == 0) {
			return parameters;
		}
		ITypeBinding[] parameterTypes = mb.getParameterTypes();
		// Names and types are paired by index, so any count mismatch returns an empty list rather
		// than a partial one.
		if (parameterTypes == null || parameterTypes.length != parameterNames.length) {
			return parameters;
		}
		for (int i = 0; i < parameterNames.length; i++) {
			VariableModel variableModel = new VariableModel();
			variableModel.name = parameterNames[i];
			variableModel.typeBinding = parameterTypes[i];
			parameters.add(variableModel);
		}
		return parameters;
	}
	
	public static void replaceArgument(MethodInvocation methodInvocation, int index, Expression newArgument) {
		// Removing and then inserting at the same index leaves the other arguments in place; an
		// index outside the list makes the removal throw IndexOutOfBoundsException.
		methodInvocation.arguments().remove(index);
		methodInvocation.arguments().add(index, newArgument);
	}
	
	public static void replaceArgument(ClassInstanceCreation classInstanceCreation, int index, Expression newArgument) {
		classInstanceCreation.arguments().remove(index);
		classInstanceCreation.arguments().add(index, newArgument);
	}

}
