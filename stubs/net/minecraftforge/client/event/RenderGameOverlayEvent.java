// Stand-in of Forge's RenderGameOverlayEvent, here so the mod can run without the game; not the real thing.
package net.minecraftforge.client.event;

public class RenderGameOverlayEvent {
    public enum ElementType { ALL }

    public final ElementType type;

    public RenderGameOverlayEvent(ElementType type) {
        this.type = type;
    }

    public static class Post extends RenderGameOverlayEvent {
        public Post(ElementType type) {
            super(type);
        }
    }
}
