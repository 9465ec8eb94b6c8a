/*
 * Front end over a TaskService. Each full requestService overload has the builder create an
 * IoTask: from an attach string, type and filter class; from a session, filter and param; or from
 * a session and type. It rejects null or disabled tasks, links the task back to this service, and
 * submits it with the scheduling options. Null comes back on any failure. The short overloads fill
 * in defaults. Handler registration is forwarded to the TaskService.
 */
package base.tina.external.io;

import base.tina.core.task.TaskService;
import base.tina.core.task.infc.ITaskFactory;
import base.tina.core.task.infc.ITaskListener;
import base.tina.core.task.infc.ITaskProgress;
import base.tina.core.task.infc.ITaskTimeout;

public class IoService
{
	private final TaskService taskService;

	/**
	 * Rejecting null here means the requestService overloads can call taskService without their
	 * own check.
	 */
	public IoService(TaskService tf)
	{
		if (tf == null)
		{
			throw new NullPointerException();
		}
		taskService = tf;
	}

	public final boolean addHandler(ITaskListener th)
	{
		if (taskService == null)
			return false;
		return taskService.addListener(th);
	}

	public final void rmHandler(int tag)
	{
		if (taskService != null)
			taskService.removeListener(tag);

	}

	public final TaskService getMainService()
	{
		return taskService;
	}

	/**
	 * Returns null when the builder is null, when createTask gives null or a disabled task, or
	 * when taskService.requestService returns false. Only this overload stores param on the task,
	 * in toWrite, instead of passing it to the factory.
	 */
	public final <I extends IConnection, F extends IoFilter> IoTask<I, F> requestService(
			ITaskFactory<String, IoSession<I>, F, IoTask<I, F>> builder, String attach, int type, Class<F> filterType,
			Object param, boolean isRoutine, int defaultLimit, long defaultDelay, byte defaultRetry,
			Object defaultAttach, ITaskProgress taskProgress, int taskTimeoutSecound, ITaskTimeout<?> taskTimeOut,
			int bindSerial)
	{
		IoTask<I, F> task = null;
		if (builder == null)
		{
			task = null;
		}
		else
		{

			task = builder.createTask(attach, type, filterType);
			if (task == null || task.isDisable())
			{
				task = null;
			}
			else
			{
				// The service link and toWrite are set before submission, so both are in place
				// when the TaskService receives the task.
				task.setAttrService(this);
				task.toWrite = param;
				if (taskService.requestService(task, isRoutine, defaultLimit, defaultDelay, defaultRetry,
						defaultAttach, taskProgress, taskTimeoutSecound, taskTimeOut, bindSerial) == false)
				{
					task = null;
				}
			}
		}
		return task;
	}

	/**
	 * Here param goes into the factory's createTask rather than into toWrite. The filter is an
	 * instance, not a class.
	 */
	public final <I extends IConnection, F extends IoFilter> IoTask<I, F> requestService(
			ITaskFactory<String, IoSession<I>, F, IoTask<I, F>> builder, IoSession<I> session, F filter, Object param,
			boolean isRoutine, int defaultLimit, long defaultDelay, byte defaultRetry, Object defaultAttach,
			ITaskProgress taskProgress, int taskTimeOutSecound, ITaskTimeout<?> taskTimeOut, int bindSerial)
	{
		IoTask<I, F> task = null;
		if (builder == null)
		{
			task = null;
		}
		else
		{
			task = builder.createTask(session, filter, param);
			if (task == null || task.isDisable())
			{
				task = null;
			}
			else
			{
				task.setAttrService(this);
				if (taskService.requestService(task, isRoutine, defaultLimit, defaultDelay, defaultRetry,
						defaultAttach, taskProgress, taskTimeOutSecound, taskTimeOut, bindSerial) == false)
				{
					task = null;
				}
			}
		}
		return task;
	}

	/**
	 * The type selects the task kind inside the factory; with SocketFactory, type 8 on a session
	 * with status above 3 yields a DisSocketTask and any other value yields null.
	 */
	public final <I extends IConnection, F extends IoFilter> IoTask<I, F> requestService(
			ITaskFactory<String, IoSession<I>, F, IoTask<I, F>> builder, IoSession<I> session, int type,
			boolean isRoutine, int defaultLimit, long defaultDelay, byte defaultRetry, Object defaultAttach,
			ITaskProgress taskProgress, int taskTimeOutSecound, ITaskTimeout<?> taskTimeOut, int bindSerial)
	{
		IoTask<I, F> task = null;
		if (builder == null)
		{
			task = null;
		}
		else
		{
			task = builder.createTask(session, type);
			if (task == null || task.isDisable())
			{
				task = null;
			}
			else
			{
				task.setAttrService(this);
				if (taskService.requestService(task, isRoutine, defaultLimit, defaultDelay, defaultRetry,
						defaultAttach, taskProgress, taskTimeOutSecound, taskTimeOut, bindSerial) == false)
				{
					task = null;
				}
			}
		}
		return task;
	}

	/**
	 * Defaults are: not routine, zero limit, delay, retry and timeout seconds, and null param,
	 * attach, progress and timeout handler.
	 */
	public final <I extends IConnection, F extends IoFilter> IoTask<I, F> requestService(
			ITaskFactory<String, IoSession<I>, F, IoTask<I, F>> builder, String attach, int type, Class<F> filterType,
			int bindSerial)
	{
		return requestService(builder, attach, type, filterType, null, false, 0, 0L, (byte) 0, null, null, 0,
				null, bindSerial);
	}

	public final <I extends IConnection, F extends IoFilter> IoTask<I, F> requestService(
			ITaskFactory<String, IoSession<I>, F, IoTask<I, F>> builder, String attach, int type, Class<F> filterType,
			boolean isRoutine, int bindSerial)
	{
		// Same defaults as above, but the caller chooses isRoutine.
		return requestService(builder, attach, type, filterType, null, isRoutine, 0, 0L, (byte) 0, null, null,
				0, null, bindSerial);
	}

	public final <I extends IConnection, F extends IoFilter> IoTask<I, F> requestService(
			ITaskFactory<String, IoSession<I>, F, IoTask<I, F>> builder, IoSession<I> session, int type,
			boolean isRoutine, int bindSerial)
	{
		return requestService(builder, session, type, isRoutine, 0, 0L, (byte) 0, null, null, 0, null, bindSerial);
	}

	/**
	 * Passes a null filter, so the created task carries param but no filter.
	 */
	public final <I extends IConnection, F extends IoFilter> IoTask<I, F> requestService(
			ITaskFactory<String, IoSession<I>, F, IoTask<I, F>> builder, IoSession<I> session, Object param,
			boolean isRoutine, int bindSerial)
	{
		return requestService(builder, session, null, param, isRoutine, 0, 0L, (byte) 0, null, null, 0, null,
				bindSerial);
	}
}
