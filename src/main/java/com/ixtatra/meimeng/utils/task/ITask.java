package com.ixtatra.meimeng.utils.task;

/**
 * before() does the slow work, after() receives its result, and exception() handles a failed run.
 */
public interface ITask<Params,Progress,Result> {
	/**
	 * 主要处理耗时操作
	 * @param params
	 * @return 
	 * @throws Exception
	 */
	public abstract Result before(Params ... params) throws Exception;
	
	/**
	 * 主要处理耗时操作之后的逻辑
	 * @param result
	 */
	public abstract void after(Result result);
	
	/**
	 * 主要是处理异常
	 */
	public abstract void exception();
}
