// Stand-in for Minecraft's AbstractBlock (class_4970) and AbstractBlockState (class_4971).
package net.minecraft;

public abstract class class_4970 {
    public abstract static class class_4971 {
        private final class_2248 block;

        protected class_4971(class_2248 block) { this.block = block; }

        public class_2248 method_26204() { return block; }

        /**
         * Only field_10124 here; the game also counts cave and void air.
         */
        public boolean method_26215() { return block == class_2246.field_10124; }

        public boolean method_26164(class_6862<class_2248> tag) { return block.tags.contains(tag); }

        public class_265 method_26220(class_1922 world, class_2338 pos) { return block.solid ? class_265.FULL : class_265.EMPTY; }

        public class_3610 method_26227() { return block.fluid; }
    }
}
