/*
 * Tells the waiting MakeMatrixAppearTask that the matrix has appeared once the tween completes. It
 * has no ComboEngine, and a null task makes it a no-op.
 */
package com.beldafen.fmf.engine.callback;

import com.beldafen.fmf.activity.task.MakeMatrixAppearTask;
import com.beldafen.fmf.engine.ComboEngine;

public class MatrixAppearedCallback extends Callback {
	private MakeMatrixAppearTask task;
	
	public MatrixAppearedCallback(MakeMatrixAppearTask task) {
		super(null);
		this.task = task;
	}
	
	private MatrixAppearedCallback(ComboEngine comboEngine) {
		super(comboEngine);
	}

	@Override
	public void execute() {
		if (task != null)
			task.matrixDidAppear();
	}

	@Override
	protected void innerCleanUp() {
		this.task = null;
	}

}
