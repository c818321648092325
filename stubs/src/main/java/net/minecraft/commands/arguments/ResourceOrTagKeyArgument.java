// Stand-in for Minecraft's ResourceOrTagKeyArgument: an id or a #tag as the player typed it.
package net.minecraft.commands.arguments;

public class ResourceOrTagKeyArgument {
    public record Result<T>(String text) {
        public String m_245390_() {
            return text;
        }
    }
}
