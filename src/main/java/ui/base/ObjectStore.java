/*
 * Declares a generic persistence contract. It covers saving, updating, finding by id, deleting and
 * listing entities of a class, plus variants that group entities under a string key, find them by
 * name, clear them and count them. How and where they are stored is left to implementations.
 */
package ui.base;

import java.util.ArrayList;

public interface ObjectStore {

    <T> void save(T entity);

    <T> void update(T entity);

    <T> T findById(Class<T> cls, Object id);

    <T> void delete(T entity);

    <T> void deleteByKey(Class<?> cls, String key);

    <T> void clearByKey(Class<T> cls, String key);

    <T> ArrayList<T> findAllByKey(Class<T> cls, String key);

    <T> void saveByKey(T entity, String key);

    <T> ArrayList<T> findAll(Class<T> cls);

    <T> ArrayList<T> findAllByName(Class<T> cls, String key);

    <T> int countByKey(Class<T> cls, String key);
}
