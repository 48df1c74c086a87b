/*
 * Builds, from one crafting recipe entry and its input counts, the stacks shown to a user: an
 * annotated copy of the result item, followed by any remainder items the inputs leave behind. All
 * figures are computed once in the constructor, and myCraftingRecipeEntries starts empty.
 */
package systems.norvora.serverstorage.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3955;
import net.minecraft.class_8786;

public class CraftingEntry {
    public final ArrayList<class_1799> outputStacks;
    public final class_8786<class_3955> recipeEntry;
    public final ArrayList<class_8786<class_3955>> myCraftingRecipeEntries;
    public final int totalMax;
    public final int eachCraft;
    public final int maxCrafts;
    
    public CraftingEntry(class_1799 itemStack, class_8786<class_3955> recipeEntry, HashMap<class_1799, Integer> inputs, Integer maxCount) {
        this.maxCrafts = maxCount;
        this.eachCraft = itemStack.method_7947();
        // Total is the per-craft yield times the craft count, e.g. a recipe yielding 4 with 16
        // crafts gives 64.
        this.totalMax = this.eachCraft * this.maxCrafts;
        this.outputStacks = new ArrayList<class_1799>();
        class_1799 outputStack = itemStack.method_7972();
        // The copy gets maxCount rather than eachCraft; the three lore lines carry the figures,
        // added in the order total, each, max.
        outputStack.method_7939(maxCount);
        outputStack = Util.addCountToLore(this.totalMax, outputStack, "Total max: ");
        outputStack = Util.addCountToLore(this.eachCraft, outputStack, "Each craft: ");
        outputStack = Util.addCountToLore(this.maxCrafts, outputStack, "Max crafts: ");
        this.outputStacks.add(outputStack);

        //output crafting containers so the user knows what will get returned
        for (Map.Entry<class_1799, Integer> entry : inputs.entrySet()) {
            class_1799 stackIn = entry.getKey();
            Integer count = entry.getValue();
            // An input contributes only if its count is positive, its stack passes method_7960 as
            // non-empty and its item passes method_7857; the added stack pairs the method_7858
            // item with that input's count, so 3 of an input yields 3 of its remainder.
            if (count > 0 && !stackIn.method_7960() && stackIn.method_7909().method_7857()) {
                class_1792 remainderItem = stackIn.method_7909().method_7858();
                if (remainderItem != null) {
                    this.outputStacks.add(new class_1799(remainderItem, count));
                }
            }
        }
        this.recipeEntry = recipeEntry;


        this.myCraftingRecipeEntries = new ArrayList<class_8786<class_3955>>();

    }
    
}
