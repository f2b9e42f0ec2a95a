/*
 * Grid of 256 columns by 3 rows of on/off nodes, where row 0 carries the accent sound key, row 1
 * regular and row 2 sub. Callers switch nodes on with on(), clear them with reset or resetColumn,
 * and iterate the first getSize() columns as Node arrays. Node on and off are private, so node
 * state changes only through the grid.
 */
package com.minolin.metronome;

import java.util.Iterator;

public class SoundGrid implements Iterable<SoundGrid.Node[]> {

    private static final short MAX_COLUMNS = 256;
    private static final short MAX_ROWS = 3;

    private final Node[][] grid = new Node[MAX_COLUMNS][MAX_ROWS];
    private final Object[] soundKeysMap = new Object[MAX_ROWS];
    /**
     * Number of columns iteration visits; it starts at 0, so iteration yields nothing until
     * setSize is called.
     */
    private int size;

    public SoundGrid() {
        soundKeysMap[0] = WellKnownSounds.ACCENT;
        soundKeysMap[1] = WellKnownSounds.REGULAR;
        soundKeysMap[2] = WellKnownSounds.SUB;

        for (int column = 0; column < MAX_COLUMNS; column++) {
            for (int row = 0; row < soundKeysMap.length; row++)
                grid[column][row] = new Node(soundKeysMap[row]);
        }
    }

    /**
     * Clears all 256 columns, not only the first size.
     */
    public void reset() {
        for (int i = 0; i < this.grid.length; i++) {
            resetColumn(i);
        }
    }

    public void resetColumn(int column) {
        for (Node n : this.grid[column]) {
            n.off();
        }
    }

    public void on(int column, int row) {
        grid[column][row].on();
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public Iterator<Node[]> iterator() {
        return new ColumnIterator();
    }

    /**
     * Returns the grid's own row array for that column, not a copy.
     */
    public Node[] getRows(int column) {
        return grid[column];
    }

    public class Node {

        private boolean isOn = false;
        private final Object soundKey;

        public Node(Object key) {
            this.soundKey = key;
        }

        private void on() {
            isOn = true;
        }

        public boolean isOn() {
            return isOn;
        }

        public Object getSoundKey() {
            return soundKey;
        }

        private void off() {
            isOn = false;
        }

    }

    /**
     * Yields columns 0 to size-1 in order, reading size on every hasNext.
     */
    class ColumnIterator implements Iterator<Node[]> {

        private int index = 0;

        @Override
        public boolean hasNext() {
            return index < getSize();
        }

        @Override
        public Node[] next() {
            return grid[index++];
        }
    }
}
