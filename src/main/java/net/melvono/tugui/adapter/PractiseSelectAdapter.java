package net.melvono.tugui.adapter;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import net.melvono.tugui.R;
import net.melvono.tugui.model.ModelPractiseSelectQuestion;

/**
 * 练习选题: unanswered on not_answer; an answer equal to the correct one (the first non-empty of
 * answer1..answer4) on answer_correct, otherwise answer_error. page is not used.
 */
public class PractiseSelectAdapter extends SelectGridAdapter<ModelPractiseSelectQuestion> {

	public PractiseSelectAdapter(Context context, int page,
			List<ModelPractiseSelectQuestion> list) {
		super(context, list);
	}

	@Override
	protected String number(ModelPractiseSelectQuestion item) {
		return item.cx;
	}

	@Override
	protected int background(ModelPractiseSelectQuestion item) {
		if (TextUtils.isEmpty(item.answer)) {
			return R.drawable.not_answer;
		}
		String correct = item.answer1;
		for (String candidate : new String[] { item.answer2, item.answer3, item.answer4 }) {
			if (TextUtils.isEmpty(correct)) {
				correct = candidate;
			}
		}
		return item.answer.equals(correct) ? R.drawable.answer_correct
				: R.drawable.answer_error;
	}
}
