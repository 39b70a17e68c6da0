/* Stand-in for Bukkit's BlockState: what a block holds beside its material. */
package org.bukkit.block;

public class BlockState {
}
