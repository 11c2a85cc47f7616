/*
 * Dispatches a command line to the first registered CommandTemplate whose accept method matches
 * it, then runs that template's execute method through reflection. Commands are held in a set and
 * tried in the set's iteration order. A shared help template can be added or removed; when run, it
 * prints one sorted usage line per registered command.
 */
package jp.ac.renvarix.hcp.client.cli;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class CommandSelector {
	
	private Set<CommandTemplate> commands = new HashSet<CommandTemplate>();
	
	
	public CommandSelector(CommandTemplate... commands) {
		for (CommandTemplate command: commands) {
			this.commands.add(command);
		}
	}
	
	
	public void enableHelp() {
		if (!commands.contains(helpCommand))
			commands.add(helpCommand);
	}
	
	public void disableHelp() {
		commands.remove(helpCommand);
	}
	
	
	public void inject(Injector injector) {
		for (CommandTemplate command: commands)
			command.inject(injector);
	}
	
	
	public Object invoke(String commandLine)
			throws UndefinedCommandException, Throwable {		
		// Splitting on runs of whitespace turns "add  5" into ["add", "5"]; leading whitespace
		// would give an empty first token.
		String[] commandArgs = commandLine.split("\\s+");
		Object[] args = null;
		
		for (CommandTemplate command: commands) {
			args = null;
			// The help template's execute method needs the selector itself, so the selector is
			// passed as an extra value that fills the parameter left over after the command words.
			if (command == helpCommand)
				args = command.accept(commandArgs, this);
			else
				args = command.accept(commandArgs);
			
			if (args != null) {
				if (command == helpCommand)
					return command.invoke(new Object[] { this });
				else
					return command.invoke(args);
			}
		}
		
		throw new UndefinedCommandException(
				String.format("%s is not interpreted as a command.", commandLine));
	}
	
	
	public interface Injector {
		
	}
	
	
	private static final String HELP_COMMAND_NAME = "help";
	
	private static CommandTemplate helpCommand = new CommandTemplate(HELP_COMMAND_NAME) {
		
		public void execute(CommandSelector selector) {
			StringBuffer buf = new StringBuffer();
			List<String> lines = new ArrayList<String>();
			
			// Each line is the command words followed by the simple names of the execute parameter
			// types, e.g. "help CommandSelector " for help itself.
			for (CommandTemplate command: selector.commands) {
				for (String c: command.getCommands())
					buf.append(c).append(" ");
				for (@SuppressWarnings("rawtypes") Class type: command.getParamTypes())
					buf.append(type.getSimpleName()).append(" ");
				lines.add(buf.toString());
				buf.delete(0, buf.length());
			}
			
			String[] helpLines = lines.toArray(new String[0]);
			Arrays.sort(helpLines);
			for (String line: helpLines)
				System.out.println(line);
		}
		
	};
}
