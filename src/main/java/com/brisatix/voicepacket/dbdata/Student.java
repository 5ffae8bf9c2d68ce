/*
 * Database entity with nothing but a nullable Long key, built empty or around a given key.
 */
package com.brisatix.voicepacket.dbdata;

/**
 * greenDAO实体，只有主键
 */
public class Student {

    private Long id;

    public Student(Long id) {
        this.id = id;
    }

    public Student() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
