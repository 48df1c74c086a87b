// Stand-in for Polymer's PolymerTexturedBlock: marks a block shown to clients as a state from PolymerBlockResourceUtils.
package eu.pb4.polymer.blocks.api;

public interface PolymerTexturedBlock {
}
