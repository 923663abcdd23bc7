/*
 * Registry of one-shot tasks keyed by event. Tasks added under an id wait until execTask runs them
 * in the order they were added, with the data it is given.
 */
package com.bralefen.sdk.hjbase.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按事件登记的任务, 事件发生时 (如登录成功) 依次执行.
 */
public class TaskManager {
    public enum TaskId {Login}

    public interface Task {
        void exec(Object data);
    }

    private static final TaskManager instance = new TaskManager();
    private final Map<TaskId, List<Task>> tasks = new HashMap<>();

    public static TaskManager getInstance() {
        return instance;
    }

    /**
     * Adding the same Task object twice makes it run twice.
     */
    public synchronized void addTask(TaskId id, Task task) {
        if (!tasks.containsKey(id)) {
            tasks.put(id, new ArrayList<Task>());
        }
        tasks.get(id).add(task);
    }

    /**
     * Tasks run on the caller's thread. An id with no tasks does nothing.
     */
    public void execTask(TaskId id, Object data) {
        List<Task> list;
        // Removing the list makes each task run at most once. The tasks run after the lock is
        // released, so a task may add new tasks for the same id; those wait for the next execTask.
        synchronized (this) {
            list = tasks.remove(id);
        }
        if (list != null) {
            for (Task task : list) {
                task.exec(data);
            }
        }
    }
}
