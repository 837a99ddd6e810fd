/*
 * Empty AppCompatActivity subclass with no behaviour of its own.
 */
package app.withdraw.ui2;

import androidx.appcompat.app.AppCompatActivity;

public class LotteryBaseActivity extends AppCompatActivity {

}
