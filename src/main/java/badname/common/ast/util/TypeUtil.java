/*
 * Lists instance members from a type's own declaration as model objects. getFields gives every
 * declared non-static field with its public flag, and getMethods gives declared non-static methods
 * that take no parameters and that MethodModel reports as legal. Inherited members are not
 * included, since only declared fields and methods are read. isStaticField returns false for every
 * input.
 */
package badname.common.ast.util;

import badname.common.ast.model.MethodModel;
import badname.common.ast.model.VariableModel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.IVariableBinding;
import org.eclipse.jdt.core.dom.Modifier;

public class TypeUtil {

	public static boolean isStaticField(ITypeBinding classBinding, String variableName) {
		return false;
	}

	public static List<VariableModel> getFields(ITypeBinding tb) {
		List<VariableModel> fields = new ArrayList<VariableModel>();
		IVariableBinding[] variableBindings = tb.getDeclaredFields();
		if (variableBindings == null) {
			return fields;
		}
		for (IVariableBinding variableBinding : variableBindings) {
			int modifier = variableBinding.getModifiers();
			if (!Modifier.isStatic(modifier)) {
				VariableModel variableModel = new VariableModel(variableBinding);
				variableModel.externalAccessible = Modifier.isPublic(modifier);
				fields.add(variableModel);
			}
		}
		return fields;
	}
	
	public static List<MethodModel> getMethods(ITypeBinding tb) {
		List<MethodModel> methodsModel = new ArrayList<MethodModel>();
		IMethodBinding[] methodBindings = tb.getDeclaredMethods();
		if (methodBindings == null) {
			return methodsModel;
		}
		for (IMethodBinding methodBinding : methodBindings) {
			int modifier = methodBinding.getModifiers();
			if (!Modifier.isStatic(modifier)) {
				ITypeBinding[] parameterTypes = methodBinding.getParameterTypes();
				// Only zero-parameter methods count, so getName() is kept while setName(String) is
				// skipped, matching how argument-free calls are modelled as variables.
				if (parameterTypes == null || parameterTypes.length == 0) {
					MethodModel methodModel = new MethodModel(methodBinding);
					if(methodModel.isLegal()) {
						methodModel.externalAccessible = Modifier.isPublic(modifier);
						methodsModel.add(methodModel);
					}
				} 
			}
		}
		return methodsModel;
	}

}
