/*
 * A horizontal LinearLayout that carries a row index and its own list of TargetView blocks, which
 * getBlock reads by column.
 */
package animation;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class BlockRow extends LinearLayout
{
    public int index;
    public ArrayList<TargetView> blocks = new ArrayList<>();

    public BlockRow(Context context)
    {
        super(context);
    }

    public TargetView getBlock(int col)
    {
        // Throws IndexOutOfBoundsException when col is negative or not below blocks.size().
        return blocks.get(col);
    }

    public ArrayList<TargetView> getBlocks()
    {
        return blocks;
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }
}
