package systems.norvora.serverstorage.lib;

import eu.pb4.sgui.api.elements.GuiElementBuilder;
import eu.pb4.sgui.api.gui.SimpleGui;

import net.minecraft.class_124;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3917;

import org.jetbrains.annotations.Nullable;

/**
 * Six-row chest screen for one player that shows 45 elements a page. The bottom row holds the
 * page buttons, the page number and the search and sorting hooks.
 */
public abstract class PagedGui extends SimpleGui {
    public static final int PAGE_SIZE = 45;
    protected final class_3222 player;
    protected int page = 0;
    @Nullable
    private final Runnable onClose;

    public PagedGui(class_3222 player, @Nullable Runnable onClose) {
        super(class_3917.field_17327, player, false);
        this.player = player;
        this.onClose = onClose;
    }

    /**
     * Number of pages; 0 shows one empty page.
     */
    protected abstract int getPageAmount();

    /**
     * Element with the given id over all pages; ids past the end give DisplayElement.empty().
     */
    protected abstract DisplayElement getElement(int id);

    public void updateDisplay() {
        int pages = Math.max(getPageAmount(), 1);
        // Keeps the page in range when the list has shrunk since the last draw.
        page = Math.max(0, Math.min(page, pages - 1));
        for (int i = 0; i < PAGE_SIZE; i++) {
            setDisplay(i, getElement(page * PAGE_SIZE + i));
        }
        for (int i = PAGE_SIZE; i < 54; i++) {
            setDisplay(i, DisplayElement.filler());
        }
        if (page > 0) {
            setDisplay(45, pageButton("gui.serverstorage.previous_page", -1));
        }
        setDisplay(47, search());
        setDisplay(49, DisplayElement.of(new GuiElementBuilder(class_1802.field_16312)
                .setName(class_2561.method_43469("gui.serverstorage.page", page + 1, pages).method_27692(class_124.field_1068))
                .setCount(Math.min(page + 1, 64))
                .hideDefaultTooltip()));
        setDisplay(51, sorting());
        if (page < pages - 1) {
            setDisplay(53, pageButton("gui.serverstorage.next_page", 1));
        }
    }

    private DisplayElement pageButton(String key, int step) {
        return DisplayElement.of(new GuiElementBuilder(class_1802.field_8581)
                .setName(class_2561.method_43471(key).method_27692(class_124.field_1068))
                .hideDefaultTooltip()
                .setCallback((index, clickType, actionType) -> {
                    playClickSound(this.player);
                    this.page += step;
                    updateDisplay();
                }));
    }

    protected void setDisplay(int index, DisplayElement element) {
        if (element.builder() == null) {
            this.clearSlot(index);
        } else {
            this.setSlot(index, element.builder());
        }
    }

    protected DisplayElement search() {
        return DisplayElement.filler();
    }

    protected DisplayElement sorting() {
        return DisplayElement.filler();
    }

    protected void playClickSound(class_3222 player) {
        player.method_17356(class_3417.field_15015.comp_349(), class_3419.field_15248, 1f, 1f);
    }

    @Override
    public void onClose() {
        super.onClose();
        if (onClose != null) onClose.run();
    }

    /**
     * What one slot shows: an element, nothing (empty), or a pane that does nothing (filler).
     */
    public record DisplayElement(@Nullable GuiElementBuilder builder) {
        private static final DisplayElement EMPTY = new DisplayElement(null);

        public static DisplayElement of(GuiElementBuilder builder) {
            return new DisplayElement(builder);
        }

        public static DisplayElement empty() {
            return EMPTY;
        }

        public static DisplayElement filler() {
            return new DisplayElement(new GuiElementBuilder(class_1802.field_8871)
                    .setName(class_2561.method_43470(""))
                    .hideDefaultTooltip());
        }
    }
}
