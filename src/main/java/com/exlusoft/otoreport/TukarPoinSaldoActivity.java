package com.exlusoft.otoreport;

import android.app.Activity;

/** A screen that the dashboard opens; it only needs to exist and open. */
public class TukarPoinSaldoActivity extends Activity {
}
