/*
 * One row of a linear equation system, read as variable = constant + sum of coefficient times
 * term, with the terms held in a RowVariables map. The set methods build a row from three
 * variables and an integer, and addErrors appends a positive and a negative error variable. pivot
 * makes a term the row's defining variable, and the substitute methods fold in final values or
 * another row. Rows whose terms run out are flagged solved and set the EquationSystem's
 * rowsChanged.
 */
package app.core;

import java.util.ArrayList;

public class SolverRow {
    public RowVariable variable = null;
    public float constant = 0.0f;
    public final ArrayList pool = new ArrayList<>();
    public final RowVariables variables;
    public boolean solved = false;

    public SolverRow(VariableCache coreSystem) {
        this.variables = new RowVariables(this, coreSystem);
    }

    public final void addErrors(EquationSystem system, int strength) {
        RowVariable positive = system.createErrorVariable(strength);
        this.variables.put(positive, 1.0f);
        RowVariable negative = system.createErrorVariable(strength);
        this.variables.put(negative, -1.0f);
    }

    /**
     * Stores |i| as the constant and flips every sign when i is negative: i = -5 gives constant 5
     * with a:+1, b:-1, c:-1, while i = 0 keeps the current constant.
     */
    public final void setSumTerms(RowVariable a, RowVariable b, RowVariable c, int i) {
        boolean changeSign = false;
        if (i != 0) {
            if (i < 0) {
                i *= -1;
                changeSign = true;
            }
            this.constant = i;
        }
        if (!changeSign) {
            this.variables.put(a, -1.0f);
            this.variables.put(b, 1.0f);
            this.variables.put(c, 1.0f);
        } else {
            this.variables.put(a, 1.0f);
            this.variables.put(b, -1.0f);
            this.variables.put(c, -1.0f);
        }
    }

    /**
     * Same sign rule as setSumTerms, but c takes the sign of a: i = 3 gives constant 3 with a:-1,
     * b:+1, c:-1.
     */
    public final void setDifferenceTerms(RowVariable a, RowVariable b, RowVariable c, int i) {
        boolean changeSign = false;
        if (i != 0) {
            if (i < 0) {
                i *= -1;
                changeSign = true;
            }
            this.constant = i;
        }
        if (!changeSign) {
            this.variables.put(a, -1.0f);
            this.variables.put(b, 1.0f);
            this.variables.put(c, -1.0f);
        } else {
            this.variables.put(a, 1.0f);
            this.variables.put(b, -1.0f);
            this.variables.put(c, 1.0f);
        }
    }

    public RowVariable getPivotCandidate(boolean[] skip) {
        return findPivotCandidate(skip, null);
    }

    public boolean isEmpty() {
        if (this.variable == null && this.constant == 0.0f && this.variables.size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Picks the most negative coefficient among terms of type 3 or 4 that are neither skipped by
     * id nor excluded. Zero or positive coefficients never qualify, ties keep the earlier term,
     * and null means nothing fits.
     */
    public final RowVariable findPivotCandidate(boolean[] skip, RowVariable exclude) {
        int count = this.variables.size();
        float strength = 0.0f;
        RowVariable candidate = null;
        for (int i = 0; i < count; i++) {
            float f = this.variables.valueAt(i);
            if (f < strength) {
                RowVariable variable = this.variables.variableAt(i);
                if ((skip == null || !skip[variable.id]) && variable != exclude && (variable.type == 3 || variable.type == 4)) {
                    strength = f;
                    candidate = variable;
                }
            }
        }
        return candidate;
    }

    public final void pivot(RowVariable variableToRemove) {
        if (this.variable != null) {
            // The old defining variable moves into the terms with coefficient -1, and its
            // definitionId is cleared to -1 before the new one replaces it.
            this.variables.put(this.variable, -1.0f);
            this.variable.definitionId = -1;
            this.variable = null;
        }
        // The coefficient is negated, then the constant and every term are divided by it: removing
        // y from 6 - 2y + 4z divides by 2 and leaves y = 3 + 2z.
        float removedAmount = this.variables.remove(variableToRemove, true) * -1.0f;
        this.variable = variableToRemove;
        if (removedAmount == 1.0f) {
            return;
        }
        this.constant /= removedAmount;
        RowVariables vars = this.variables;
        int index = vars.head;
        int visited = 0;
        // Walks the linked entries from head through nextIndices, capped at count steps.
        while (index != -1 && visited < vars.count) {
            vars.values[index] = vars.values[index] / removedAmount;
            index = vars.nextIndices[index];
            visited++;
        }
    }

    public final void substituteFinal(EquationSystem system, RowVariable removedVariable, boolean z) {
        // Only final variables are substituted: computedValue times the coefficient moves into the
        // constant, so coefficient 2 and value 1.5 add 3.
        if (removedVariable.isFinal) {
            float value = this.variables.get(removedVariable);
            this.constant += removedVariable.computedValue * value;
            this.variables.remove(removedVariable, z);
            if (z) {
                removedVariable.removeFromRow(this);
            }
            // Unlike substituteRow, this marks the row solved without checking for a defining
            // variable.
            if (this.variables.size() == 0) {
                this.solved = true;
                system.rowsChanged = true;
            }
        }
    }

    public void substituteRow(EquationSystem system, SolverRow otherRow, boolean isTransient) {
        RowVariables vars = this.variables;
        // factor is this row's coefficient on the other row's variable, and the other row's terms
        // and constant are added scaled by it: factor 2 with other row x = 1 + 3y adds 6y and 2
        // here.
        float factor = vars.get(otherRow.variable);
        vars.remove(otherRow.variable, isTransient);
        RowVariables otherVars = otherRow.variables;
        int variableCount = otherVars.size();
        for (int i = 0; i < variableCount; i++) {
            RowVariable v = otherVars.variableAt(i);
            vars.add(v, otherVars.get(v) * factor, isTransient);
        }
        this.constant += otherRow.constant * factor;
        if (isTransient) {
            otherRow.variable.removeFromRow(this);
        }
        // Solved needs both a defining variable and no remaining terms.
        if (this.variable != null && this.variables.size() == 0) {
            this.solved = true;
            system.rowsChanged = true;
        }
    }

    @Override
    public String toString() {
        // Prints the defining variable (or 0), then the constant, then signed terms, as in x = 3.0
        // + y - 2.0 z; a coefficient of 1 prints without a number, and a row with nothing nonzero
        // ends in 0.0.
        String str = "" + (this.variable == null ? "0" : "" + this.variable) + " = ";
        boolean hasNonZeroTerm = false;
        if (this.constant != 0.0f) {
            str = str + this.constant;
            hasNonZeroTerm = true;
        }
        int variableCount = this.variables.size();
        for (int i = 0; i < variableCount; i++) {
            RowVariable v = this.variables.variableAt(i);
            if (v != null) {
                float coefficient = this.variables.valueAt(i);
                if (coefficient != 0.0f) {
                    String variableName = v.toString();
                    if (!hasNonZeroTerm) {
                        // The first printed term gets no plus sign, and a negative first term is
                        // written with a leading "- ".
                        if (coefficient < 0.0f) {
                            str = StringUtil.concat(str, "- ");
                            coefficient *= -1.0f;
                        }
                    } else if (coefficient > 0.0f) {
                        str = StringUtil.concat(str, " + ");
                    } else {
                        str = StringUtil.concat(str, " - ");
                        coefficient *= -1.0f;
                    }
                    if (coefficient == 1.0f) {
                        str = StringUtil.concat(str, variableName);
                    } else {
                        str = "" + str + coefficient + " " + variableName;
                    }
                    hasNonZeroTerm = true;
                }
            }
        }
        if (!hasNonZeroTerm) {
            str = StringUtil.concat(str, "0.0");
        }
        return str;
    }
}
