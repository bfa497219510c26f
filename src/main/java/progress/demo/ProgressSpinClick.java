package progress.demo;

import android.view.View;

import com.todddavies.components.progressbar.Main;

/**
 * Click handler that forwards to Main with the wheel's base context.
 */
public class ProgressSpinClick implements View.OnClickListener {

	public final Main wheel;
	
	public ProgressSpinClick(Main wheel) {
		this.wheel = wheel;
	}
	
	@Override
	public void onClick(View v) {
		// The wheel from Main.a and the base context of the same Main are passed together, so both
		// always come from one instance.
		Main.a(Main.a(wheel), wheel.getBaseContext());
	}
	
}
