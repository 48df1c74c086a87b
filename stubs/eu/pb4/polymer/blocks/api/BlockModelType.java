// Stand-in for Polymer's BlockModelType: the kind of client block a textured block is shown as.
package eu.pb4.polymer.blocks.api;

public enum BlockModelType {
    FULL_BLOCK
}
