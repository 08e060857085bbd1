/*
 * Declares a generic data-access contract for entities of type E, with queries and results
 * expressed as Mongo DBObject documents; every implementation shares the one Gson and MongoHelper
 * created when the interface loads.
 */
package com.lannevel.imagemark.dao;

import com.lannevel.imagemark.utils.MongoHelper;
import com.lannevel.imagemark.utils.PageContent;
import com.google.gson.Gson;
import com.mongodb.DBObject;

import java.util.List;

public interface BasicDao<E> {
	
	public final static Gson gson = new Gson();
    
    /**
     * The host is read from the mongodb.host system property, which must be set before first use;
     * the port is fixed at 27017.
     */
    public final static MongoHelper mHelper =  new MongoHelper(System.getProperty("mongodb.host", "192.168.1.127"), 27017);

	public int save(E e);
	
	public DBObject search(String key, String value);
	
	public DBObject search(String key1, String value1, String key2, String value2);
	
	public DBObject search(DBObject query);
	
	public  List<DBObject> search(int userID);
	
	public  List<DBObject> searchList(DBObject query);
	   
    public PageContent search(DBObject query, DBObject sortOrder, int pageNumber, int pageSize);
    public void update(DBObject query, DBObject newObj);
    public void deleteByCondition(DBObject condition);
    
    
    public PageContent Deleted(DBObject query, DBObject sortOrder, int pageNumber, int pageSize);
    public void Restore();
    public void Restore(DBObject query);
    public void closeClient();
    
    
}
