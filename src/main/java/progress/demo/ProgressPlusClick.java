package progress.demo;

import android.view.View;

import com.todddavies.components.progressbar.Main;

/**
 * Forwards a click to the wheel held by the Main passed in at construction.
 */
public class ProgressPlusClick implements View.OnClickListener {

	public final Main wheel;
	
	public ProgressPlusClick(Main wheel) {
		this.wheel = wheel;
	}
	
	@Override
	public void onClick(View v) {
		// Each click advances the wheel by 36 units; the meaning of the unit is set by the wheel
		// obtained through Main.a.
		Main.a(wheel).a(36);
	}
	
}
