/*
 * Holds one statement element's attributes and script text as parsed. Type, condition and mode are
 * kept as raw strings and are checked only when the statement runs. Identity rests on id alone.
 */
package com.cyvotia.app347272.statement;

public final class Statement
{
	private String id;
	private String script;
	/**
	 * Id of another statement whose result gates whether this one runs.
	 */
	private String dependsOn;
	/**
	 * Expected result as text, parsed as a boolean or long according to returnType.
	 */
	private String value;
	private String returnType;
	private String condition;
	private String mode;
	private String runAt;
	/**
	 * Column tested by the column_exists condition; stays null unless the attribute is non-blank.
	 */
	private String columnName;

	/**
	 * Stays false unless the dependent attribute is present and parses as true.
	 */
	private boolean dependent = false;

	public final String getDependsOn()
	{
		return dependsOn;
	}

	public final void setDependsOn(String dependsOn)
	{
		this.dependsOn = dependsOn;
	}

	public final String getCondition()
	{
		return condition;
	}

	public final void setCondition(String condition)
	{
		this.condition = condition;
	}

	public final String getValue()
	{
		return value;
	}

	public final void setValue(String expectedResult)
	{
		this.value = expectedResult;
	}

	public final String getReturnType()
	{
		return returnType;
	}

	public final void setReturnType(String returnType)
	{
		this.returnType = returnType;
	}

	public final String getId()
	{
		return id;
	}

	public final void setId(String id)
	{
		this.id = id;
	}

	public final String getMode()
	{
		return mode;
	}

	public final void setMode(String mode)
	{
		this.mode = mode;
	}

	public final String getScript()
	{
		return script;
	}

	public final void setScript(String script)
	{
		this.script = script;
	}

	public final boolean isDependent()
	{
		return dependent;
	}

	public final void setDependent(boolean dependent)
	{
		this.dependent = dependent;
	}

	public final void setRunAt(String runAt)
	{
		this.runAt = runAt;
	}

	public final String getColumnName()
	{
		return this.columnName;
	}
	
	public final void setColumnName(String columnName)
	{
		this.columnName = columnName;
	}
	
	/**
	 * Hashes id only, matching equals; a null id hashes to 31.
	 */
	@Override
	public final int hashCode() 
	{
		final int PRIME = 31;
		int result = 1;
		
		result = PRIME * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	/**
	 * Two statements with the same id are equal whatever their scripts, and two null ids are equal
	 * too.
	 */
	@Override
	public final boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		
		if (obj == null)
			return false;
		
		if (getClass() != obj.getClass())
			return false;
		
		final Statement other = (Statement) obj;
		
		if (id == null)
		{
			if (other.id != null)
				return false;
		}
		else if (!id.equals(other.id))
			return false;
		
		return true;
	}
	
}
