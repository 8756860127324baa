package com.cyvotia.app347272.statement;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.cyvotia.app347272.module.StatsModule;

/**
 * Runs configured statements. Each non-dependent statement runs unless its depends-on statement's
 * query fails its condition. Subclasses supply the SQL operations.
 */
public abstract class StatementExecutor
{
	/**
	 * Returns how many statements ran without an exception. Returns 0 when the map is empty or
	 * every statement is marked dependent.
	 */
	public final int executeAll(Map statements)
	{
		int executed = 0;

		// Map of the statements that are not marked as dependent and should execute
		Map canExecute = new LinkedHashMap();

		Collection statementsValues = statements.values();

		// First, add statements that are not marked as dependent
		for (Iterator iter = statementsValues.iterator(); iter.hasNext();)
		{
			Statement statementForInitialAddition = (Statement) iter.next();

			// Dependent statements serve only as conditions and are never executed here.
			if (!statementForInitialAddition.isDependent())
			{
				canExecute.put(statementForInitialAddition.getId(), statementForInitialAddition);
			}
		}

		// If we have no statements with no dependency, consider the configuration broken
		if (canExecute.size() <= 0)
			return executed;

		// For the statements that designate a dependency, check the DB for a matching condition
		for (Iterator iter = canExecute.values().iterator(); iter.hasNext();)
		{
			boolean executeThis = true;

			Statement sc = (Statement) iter.next();

			if (sc.getDependsOn() != null)
			{
				// Looked up in the full map, so an independent statement can also serve as a
				// condition.
				Statement dependent = (Statement) statements.get(sc.getDependsOn());

				if (dependent != null)
				{
					// An exception from the dependency query is not caught in this loop and leaves
					// executeAll.
					executeThis = checkCondition(dependent);
				}
				else
				{
					StatsModule.getLogger().warn("Statement [" + sc.getScript() + "] with ID [" + sc.getId() + "] is said to depend on statement with ID [" + sc.getDependsOn() + "] but the latter could not be found.  The dependency will be ignored.");
				}
			}

			if (executeThis)
			{
				StatsModule.getLogger().info("Executing script: [" + sc.getScript() + "].");

				try
				{
					// A null or unknown mode throws here and is logged as a script error. Mode
					// select runs nothing but is still counted.
					StatementMode mode = StatementMode.valueOf(sc.getMode());

					if (mode.equals(StatementMode.update))
					{
						executeUpdate(sc.getScript());
					}
					else if (mode.equals(StatementMode.insert))
					{
						executeInsert(sc.getScript());
					}

					StatsModule.getLogger().info("Script: [" + sc.getScript() + "] executed OK.");

					executed++;
				}
				catch (Exception ex)
				{
					StatsModule.getLogger().error("Script error occurred on: " + sc.getScript() + ": " + ex.getMessage());
				}
			}
			else
			{
				StatsModule.getLogger().info("Script: [" + sc.getScript() + "] will not be executed due to a failed dependency.");
			}
		}

		return executed;
	}

	public abstract StatementResult query(String sql);

	public abstract void executeUpdate(String sql);

	public abstract void executeInsert(String sql);

	/**
	 * Runs a dependency statement and evaluates its condition against the expected value.
	 */
	private boolean checkCondition(Statement sc)
	{
		boolean executeDependent = true;

		if (!sc.isDependent())
		{
			StatsModule.getLogger().warn("Dependent script [" + sc.getScript() + "] with id [" + sc.getId() + "] should designate dependent=\"true\" in configuration");
		}

		String sv = null;

		sv = sc.getValue();

		// A missing type attribute disables the statement that depends on this one.
		if (sc.getReturnType() == null ||
			valueOrNull(ReturnType.class, sc.getReturnType()) == null)
		{
			// The return type is not something we can work with
			StatsModule.getLogger().error("Dependent script [" + sc.getScript() + "] with id [" + sc.getId() + "] does not designate a valid return type [" + joinEnumNames(ReturnType.values()) + "]. Statement will be ignored.");
			return false;
		}

		ReturnType returnType = ReturnType.valueOf(sc.getReturnType());
		
		if (sc.getCondition() == null || valueOrNull(ConditionType.class, sc.getCondition()) == null)
		{
			// The condition is not something we can work with
			StatsModule.getLogger().error("Dependent script [" + sc.getScript() + "] with id [" + sc.getId() + "] does not designate a valid condition [" + joinEnumNames(ConditionType.values()) + "]. Statement will be ignored.");
			return false;
		}
				
		ConditionType conditionType = ConditionType.valueOf(sc.getCondition());

		try 
		{
			// Just test to see if the dependent values works
			switch (returnType) 
			{
				case bool:
				{
					boolean value = Boolean.parseBoolean(sv);

					switch (conditionType)
					{
						case exists:
						case equal:
						case column_exists: 
							// These are the only supported types for this return type
							break;
						default:
						{
							StatsModule.getLogger().error("Dependent script [" + sc.getScript() + "] with id [" + sc.getId() + "] does not describe a valid condition [" + conditionType.name() + "] according to the return type [" + returnType.name() + "].  Statement will be ignored.");
							return false;	
						}
					}
				}
					break;
				case integer:
				{
					long value = Long.parseLong(sv);

					// All of these are supported, execution will go by comparison
					switch (conditionType)
					{
						case equal:
						case greaterthan:
						case greaterthanequal:
						case lessthan:
						case lessthanequal:
						case notequal:
							break;
						default:
						{
							StatsModule.getLogger().error("Dependent script [" + sc.getScript() + "] with id [" + sc.getId() + "] does not describe a valid condition [" + conditionType.name() + "] according to the return type [" + returnType.name() + "].  Statement will be ignored.");
							return false;
						}
					}
				}
					break;
			}
		}
		catch (Exception ex)
		{
			StatsModule.getLogger().error("Dependent script [" + sc.getScript() + "] with id [" + sc.getId() + "] does not describe a valid return value [" + sv + "] according to the return type [" + returnType.name() + "].  Statement will be ignored.");
			return false;	
		}

		StatementMode mode = null;
		
		// A missing mode falls back to select.
		if (sc.getMode() == null)
		{
			StatsModule.getLogger().warn("Dependent script [" + sc.getScript() + "] with id [" + sc.getId() + "] does not designate a valid mode [" + joinEnumNames(ConditionType.values()) + "].  Default mode [select] will be used.");
			
			mode = StatementMode.select;
		}
		else
		{
			mode = valueOrNull(StatementMode.class, sc.getMode());
			
			if (mode == null)
			{
				StatsModule.getLogger().warn("Invalid statement mode [" + sc.getMode() + "] for dependent statement [" + sc.getScript() + "] with id [" + sc.getId() + "].   Default mode [select] will be used.");
				mode = StatementMode.select;
			}
		}
		
		// Update passes this check, but only select is evaluated below, so any other mode yields
		// false.
		if (mode == StatementMode.update)
		{
			switch (returnType)
			{
				case bool:
				case integer:
					break;
				
				default:
					StatsModule.getLogger().error("Dependent script [" + sc.getScript() + "] with id [" + sc.getId() + "] does not designate a valid return type for mode [" + mode.name() + "]. Statement will be ignored.");
					return false;
			}
		}

		// Since we tested the execution by parsing, we are safe to assume the script result
		// is in a valid form
		
		StatementResult result = null;

		try
		{
			switch(mode)
			{
				case select:
					StatsModule.getLogger().info("Executing dependency script [" + sc.getScript() + "]");
					result = query(sc.getScript());
					
					switch (returnType) 
					{
						case bool:
						{
							boolean value = Boolean.parseBoolean(sv);
		
							switch (conditionType)
							{
								case exists:
									// If the result has a row, what we are looking for is true, otherwise false
									// (so, if you are looking for exists=false, you must do exists="false")
									executeDependent = result.hasRow() == value;
									
									break;
								case equal:
									if (result.hasRow())
									{
										boolean selectRow = result.readBoolean();
										
										executeDependent = (selectRow == value);
									}
									else
									{
										// No row found counts as false
										executeDependent = !value;
									}
									break;
								case column_exists:
									// Checks the result's columns, not its rows. The column name
									// comes from the column_name attribute.
									boolean b = result.hasColumn(sc.getColumnName());
									
									executeDependent = b == value;
									break;
								default:
									executeDependent = false;
							}
						}
						break;
						case integer:
						{
							long value = Long.parseLong(sv);
		
							// With no row the compared value is 0, so equal 0 or lessthan 5 passes
							// on an empty result.
							long selectRow = 0;						
							boolean hasRow = result.hasRow();
							
							if (hasRow)
							{
								selectRow = result.readLong();
							}
		
							switch (conditionType)
							{
								case equal:
									executeDependent = selectRow == value;
									break;
								case greaterthan:
									executeDependent = selectRow > value;
									break;
								case greaterthanequal:
									executeDependent = selectRow >= value;
									break;
								case lessthan:
									executeDependent = selectRow < value;
									break;
								case lessthanequal:
									executeDependent = selectRow <= value;
									break;
								case notequal:
									executeDependent = selectRow != value;
									break;
								default:
									executeDependent = false;
							}
						}
						break;
						default:
							executeDependent = false;
					}
					break;
									
				default:
					// Only select mode is evaluated for dependencies
					executeDependent = false;
					break;
			}	
		}
		finally
		{
			// The result is closed even if reading it throws.
			if (result != null)
			{
				result.close();
			}
		}

		return executeDependent;
	}

	/**
	 * The constant of the given enum with exactly this name, or null when there is none.
	 */
	private static <T extends Enum<T>> T valueOrNull(Class<T> type, String name)
	{
		for (T t : type.getEnumConstants())
		{
			if (t.name().equals(name))
			{
				return t;
			}
		}

		return null;
	}

	/**
	 * For example, ReturnType.values() gives "string,integer,bool".
	 */
	private static String joinEnumNames(Enum[] values)
	{
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < values.length; i++)
		{
			if (i > 0)
			{
				sb.append(",");
			}

			sb.append(values[i].name());
		}

		return sb.toString();
	}
}
