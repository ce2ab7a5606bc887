// Stand-in for Forge 47: a plain replacement written from the mod's calls, not the real class.
package net.minecraftforge.client.event;

import net.minecraft.network.chat.Component;

// Posted when a chat line reaches the client; cancelled, it is not shown.
public class ClientChatReceivedEvent extends net.minecraftforge.eventbus.api.Event {
    private Component message;

    public ClientChatReceivedEvent(Component message) {
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }
}
