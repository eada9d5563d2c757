/*
 * Shared matching for the assignment, constructor-call and method-call detectors. Each compares a
 * target (a parameter or the left side) with the expression actually used. Unqualified arguments
 * are searched among the locals from LocalUtil plus the type members. Qualified ones are searched
 * among the fields and methods of their qualifier type. Both paths end in getMatchedCandidate,
 * which keeps the best candidate only if it beats the current argument by
 * Config.INCREMENT_SIMILARITY.
 */
package badname.detector.ast.detector;

import badname.common.ast.model.CandidateModel;
import badname.common.ast.model.MethodModel;
import badname.common.ast.model.VariableModel;
import badname.common.ast.util.LocalUtil;
import badname.common.ast.util.TypeUtil;
import badname.common.global.Config;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.Modifier;

public class ASTNodeDetector {
	/**
	 * May be null; every use below checks it first.
	 */
	public List<CandidateModel> typeMembers = null;
	public List<VariableModel> localVariables = null;
	
	public ASTNodeDetector(ASTNode astNode, List<CandidateModel> typeMembers) {
		this.typeMembers = typeMembers;
		localVariables = LocalUtil.getVariables(astNode);
	}
	
	/**
	 * Returns false, so no detection happens, when either side or its name is missing, when the
	 * parameter fails isLegal, or when the argument is a static member of another class that is
	 * neither a method nor a class name.
	 */
	protected boolean checkNeedDetection(VariableModel parameter, VariableModel argument) {
		// argument was null
		if (argument == null) {
			return false;
		}
		// argument has no name
		if (argument.name == null) {
			return false;
		}
		// parameter was null
		if (parameter == null) {
			return false;
		}
		// parameter has no name
		if (parameter.name == null) {
			return false;
		}
		// parameter was illegal
		if (!parameter.isLegal()) {
			return false;
		}
		// argument is a STATIC member of another class
		if (isVariableStatic(argument) && !argument.isMethod && !argument.isClassName) {
			return false;
		}
		return true;
	}
	
	/**
	 * Picks the legal candidate most similar to baseVariable, skipping the current value, the
	 * target itself in assignments, and its getter.
	 */
	private CandidateModel getMatchedCandidate(VariableModel baseVariable, List<CandidateModel> candidates, CandidateModel ignoreVariable, boolean fromOut, boolean isAssignment) {
		// value starts at 0, so a candidate must score above 0 to be chosen.
		double value = 0;
		CandidateModel match = null;
		for (CandidateModel candidate : candidates) {
			if (!candidate.isLegal()) {
				continue;
			}
			if (isAssignment && baseVariable.equals(candidate)) {
				continue;
			}
			// ignoreVariable is the current argument and is dereferenced here and below, so it
			// must not be null.
			if (ignoreVariable.equals(candidate)) {
				continue;
			}
			// From outside, a member that is not accessible is not suggested.
			if (fromOut && !candidate.externalAccessible) {
				continue;
			}
			if (isGetMethod(baseVariable, candidate)) {
				continue;
			}
			double similarity = baseVariable.calculateSimilarity(candidate);
			if (similarity > value) {
				value = similarity;
				match = candidate;
			}
		}
		// Example: with a threshold of 0.66, a best score of 0.9 against a current score of 0.3
		// gives a gain of 0.6, so there is no suggestion; a current score of 0.2 gives 0.7, so the
		// match is kept.
		if (value - baseVariable.calculateSimilarity(ignoreVariable) < Config.INCREMENT_SIMILARITY) {
			match = null;
		}
		return match;
	}
	
	/**
	 * With a qualifier type, returns false only if that type has a field of the same name. Without
	 * one, returns false for this, for a collected local, or for a variable in typeMembers.
	 */
	private boolean isVariableStatic(VariableModel parameter) {

		if(parameter.qualifierTypeBinding != null) {
			List<VariableModel> fields = TypeUtil.getFields(parameter.qualifierTypeBinding);
			for(VariableModel field : fields) {
				if (parameter.name.equals(field.name)) {
					return false;
				}
			}
			return true;
		}
		
		// Rule 1: a reference to the this keyword
		if(parameter.name.equals("this")) {
				return false;
		}
		// Rule 2: name of a local variable or a field
		for(VariableModel lVariable : this.localVariables) {
			if(parameter.name.equals(lVariable.name)) {
				return false;
			}
		}
		if (typeMembers != null) {
			for(CandidateModel member : this.typeMembers) {
				if((member instanceof VariableModel) && parameter.name.equals(member.name)) {
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Fields come first, then methods; each gets the argument's qualifier and its binding.
	 */
	private List<CandidateModel> getTypeMembers(VariableModel argument) {
		ITypeBinding typeBinding = argument.qualifierTypeBinding;
		List<VariableModel> fields = TypeUtil.getFields(typeBinding);
		List<MethodModel> methods = TypeUtil.getMethods(typeBinding);
		List<CandidateModel> candidates = new ArrayList<CandidateModel>();
		candidates.addAll(fields);
		candidates.addAll(methods);
		for (CandidateModel model : candidates) {
			model.qualifier = argument.qualifier;
			model.qualifierTypeBinding = argument.qualifierTypeBinding;
		}
		return candidates;
	}
	
	private boolean isLocalVariable(VariableModel baseVariable, List<VariableModel> localVariables) {
		for(VariableModel var : localVariables) {
			if(var != null && baseVariable != null && var.name.equals(baseVariable.name)) {
				return true;
			}
		}
		return false;
	}
	
	protected CandidateModel detectLocalVariable(VariableModel parameter, VariableModel argument, boolean isAssignment) {
		List<CandidateModel> candidates = new ArrayList<CandidateModel>();
		candidates.addAll(localVariables);
		// A local argument is compared only with other locals; type members are added for any
		// other argument.
		if (!isLocalVariable(argument, this.localVariables) && typeMembers != null) {
			candidates.addAll(typeMembers);
		}
		return getMatchedCandidate(parameter, candidates, argument, false, isAssignment);
	}
	
	protected CandidateModel detectTypeMember(VariableModel parameter, VariableModel argument, boolean isAssignment) {
		List<CandidateModel> candidates = getTypeMembers(argument);
		// Inaccessible members are filtered out only when the qualifier type is public and the
		// qualifier is not this; argument.qualifier must be non-null here.
		int modifier = argument.qualifierTypeBinding.getModifiers();
		boolean outside = Modifier.isPublic(modifier) && !argument.qualifier.equals("this");
		return getMatchedCandidate(parameter, candidates, argument, outside, isAssignment);
	}
	
	
	/**
	 * True when c2 is a method, its type is compatible with c1's, and its name equals c1's name or
	 * "get" plus c1's name, ignoring case; for count, both count() and getCount() are skipped.
	 */
	private boolean isGetMethod(CandidateModel c1, CandidateModel c2) {
		String getMethodName = "get" + c1.name;
		if (!c1.typeBinding.isAssignmentCompatible(c2.typeBinding)) {
			return false;
		}
		if(!(c2 instanceof MethodModel) || 
				(!c1.name.equalsIgnoreCase(c2.name) && !getMethodName.equalsIgnoreCase(c2.name)) ) {
			return false;
		}
		return true;
	}
}
