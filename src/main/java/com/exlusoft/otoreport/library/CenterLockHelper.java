package com.exlusoft.otoreport.library;

import androidx.recyclerview.widget.LinearSnapHelper;

/**
 * Snaps the item nearest the centre of a RecyclerView into the centre when scrolling stops.
 */
public class CenterLockHelper extends LinearSnapHelper {
}
