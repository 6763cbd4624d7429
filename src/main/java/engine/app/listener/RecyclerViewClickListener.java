package engine.app.listener;

import android.view.View;

/** Plan picks of the premium page's list. */
public interface RecyclerViewClickListener {
    /** The plan at this position is selected. */
    void onItemClick(int position);

    /** The plan at this position was tapped. */
    void onItemClick(int position, View view);

    /** The plan at this position is already owned. */
    void onPlanPurchased(int position);
}
