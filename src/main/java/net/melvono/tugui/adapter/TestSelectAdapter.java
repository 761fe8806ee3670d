/*
 * Colours the question grid by whether a question has an answer: answered questions get
 * answer_correct and unanswered ones get not_answer.
 */
package net.melvono.tugui.adapter;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import net.melvono.tugui.R;
import net.melvono.tugui.model.ModelTestQuestionList;

/**
 * 模拟考试选题: answered questions on answer_correct, the rest on not_answer. page is not used.
 */
public class TestSelectAdapter extends SelectGridAdapter<ModelTestQuestionList> {

	public TestSelectAdapter(Context context, int page,
			List<ModelTestQuestionList> list) {
		super(context, list);
	}

	@Override
	protected String number(ModelTestQuestionList item) {
		return item.cx;
	}

	@Override
	protected int background(ModelTestQuestionList item) {
		// TextUtils.isEmpty treats both null and "" as unanswered.
		return TextUtils.isEmpty(item.answer) ? R.drawable.not_answer
				: R.drawable.answer_correct;
	}
}
