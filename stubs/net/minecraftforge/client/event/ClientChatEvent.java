// Stand-in for Forge 47: a plain replacement written from the mod's calls, not the real class.
package net.minecraftforge.client.event;

// Posted before the client sends a typed chat line; cancelled, the line is not sent.
public class ClientChatEvent extends net.minecraftforge.eventbus.api.Event {
    private String message;

    public ClientChatEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
