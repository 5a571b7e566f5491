package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractWidget;

/**
 * Stand-in for the game's grid layout: cells row by row, each column as wide as its widest child
 * and each row as tall as its tallest, with the column and row spacing between them.
 */
public class GridLayout {
    private final List<AbstractWidget> children = new ArrayList<>();
    private final List<int[]> cells = new ArrayList<>();
    private int x;
    private int y;
    private int width;
    private int height;
    private int columnSpacing;
    private int rowSpacing;

    public GridLayout columnSpacing(int spacing) {
        this.columnSpacing = spacing;
        return this;
    }

    public GridLayout rowSpacing(int spacing) {
        this.rowSpacing = spacing;
        return this;
    }

    public RowHelper createRowHelper(int columns) {
        return new RowHelper(columns);
    }

    public void arrangeElements() {
        int rows = 0;
        int columns = 0;
        for (int[] cell : cells) {
            rows = Math.max(rows, cell[0] + 1);
            columns = Math.max(columns, cell[1] + 1);
        }
        int[] rowHeight = new int[rows];
        int[] columnWidth = new int[columns];
        for (int i = 0; i < children.size(); i++) {
            int[] cell = cells.get(i);
            rowHeight[cell[0]] = Math.max(rowHeight[cell[0]], children.get(i).getHeight());
            columnWidth[cell[1]] = Math.max(columnWidth[cell[1]], children.get(i).getWidth());
        }
        int[] rowY = offsets(rowHeight, rowSpacing);
        int[] columnX = offsets(columnWidth, columnSpacing);
        for (int i = 0; i < children.size(); i++) {
            int[] cell = cells.get(i);
            children.get(i).setX(x + columnX[cell[1]]);
            children.get(i).setY(y + rowY[cell[0]]);
        }
        width = columnX[columns] - (columns > 0 ? columnSpacing : 0);
        height = rowY[rows] - (rows > 0 ? rowSpacing : 0);
    }

    /** Where each row or column starts; the last entry is where one more would start. */
    private static int[] offsets(int[] sizes, int spacing) {
        int[] starts = new int[sizes.length + 1];
        for (int i = 0; i < sizes.length; i++) {
            starts[i + 1] = starts[i] + sizes[i] + spacing;
        }
        return starts;
    }

    /** Moves the grid and its children with it. */
    public void setX(int x) {
        children.forEach(child -> child.setX(child.getX() + x - this.x));
        this.x = x;
    }

    public void setY(int y) {
        children.forEach(child -> child.setY(child.getY() + y - this.y));
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void visitWidgets(Consumer<AbstractWidget> visitor) {
        children.forEach(visitor);
    }

    public final class RowHelper {
        private final int columns;

        private RowHelper(int columns) {
            this.columns = columns;
        }

        public <T extends AbstractWidget> T addChild(T child) {
            // Counts every child of the grid, not only this helper's, so a second helper carries
            // on after the first one's cells. The game's row helper keeps its own count and starts
            // again at row 0.
            int index = children.size();
            cells.add(new int[] {index / columns, index % columns});
            children.add(child);
            return child;
        }
    }
}
