// Stand-in for Forge 47: a plain replacement written from the mod's calls, not the real class.
package net.minecraftforge.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.common.MinecraftForge;

/** The commands the client runs itself; a typed command is tried here before it goes to the server. */
public class ClientCommandHandler {
    private static CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();

    /** The client joined a world and got the server's commands: the mods register theirs anew. */
    public static void mergeServerCommands() {
        commands = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(commands));
    }

    /** Runs the command (without its '/') on the client; false when no client command takes it. */
    public static boolean runCommand(String command) {
        try {
            commands.execute(command, new CommandSourceStack(null, null, null, 0));
            return true;
        } catch (CommandSyntaxException e) {
            return false;
        }
    }
}
