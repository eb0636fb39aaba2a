/*
 * Toggle handler for the category button. When every category is selected it deselects all and
 * relabels the button with selectall; otherwise it selects all and relabels it with unselectall.
 */
package com.garsator;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {
    final MapActivity activity;
    SelectAllClickListener(MapActivity act){
        this.activity=act;
    }
    public void onClick(View v) {
        if (activity.allCategoriesSelected()) {
            activity.categorySelectButton.setText(activity.getString(R.string.selectall));
            for (int i = 0; i < activity.categories.size(); i++) {
                activity.categories.get(i).setSelected(false);
            }
        } else {
            activity.categorySelectButton.setText(activity.getString(R.string.unselectall));
            for (int i = 0; i < activity.categories.size(); i++) {
                activity.categories.get(i).setSelected(true);
            }
        }
        // This runs after the flags change, so loadSubCategories sees the new selection.
        activity.loadSubCategories();
    }
}
