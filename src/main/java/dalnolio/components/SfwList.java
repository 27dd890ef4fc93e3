package dalnolio.components;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JList;

public class SfwList extends JList {

    /**
     * Sorts the given list in place and shows its items, so that index i of this list is item i
     * of the given one.
     */
    public void bind(List p_list, Comparator p_comparator) {
        // The caller's list is reordered. toArray makes a new array, so later changes to the list
        // do not show here.
        Collections.sort(p_list, p_comparator);
        setListData(p_list.toArray());
    }
}
